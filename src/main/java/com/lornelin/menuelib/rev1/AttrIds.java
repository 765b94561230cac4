/*
 * Empty final class with no members, beside the other identifier holders here.
 */
package com.lornelin.menuelib.rev1;

public final class AttrIds {}
