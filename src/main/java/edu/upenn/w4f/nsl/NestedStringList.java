package edu.upenn.w4f.nsl;

/**
 * What an extraction gives: a string (NSL_String) or a list of nested string lists (NSL_List).
 */
public interface NestedStringList {
}
