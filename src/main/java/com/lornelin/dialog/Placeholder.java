/*
 * An empty class with no members or behaviour.
 */
package com.lornelin.dialog;

public class Placeholder {
}
