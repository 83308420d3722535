/*
 * Plain enum of five constants with no fields or methods.
 */
package com.seltevex;

public enum Direction {
    EAST,
    CENTER,
    WEST,
    SOUTH,
    NONE
}
