/*
 * Declares an empty Serializable class; it carries no fields or methods.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class SearchUsersBean implements Serializable {
}
