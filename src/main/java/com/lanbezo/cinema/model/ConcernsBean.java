/*
 * Declares an empty class with no fields, no methods and no Serializable marker.
 */
package com.lanbezo.cinema.model;

public class ConcernsBean {
}
