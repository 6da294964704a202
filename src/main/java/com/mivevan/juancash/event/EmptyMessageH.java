/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.mivevan.juancash.event;

public class EmptyMessageH {
}
