/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class ParamList implements Serializable {
}
