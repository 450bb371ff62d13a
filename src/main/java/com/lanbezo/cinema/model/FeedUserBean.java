/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class FeedUserBean implements Serializable {
}
