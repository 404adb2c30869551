package com.eldanex.commerce.lib.utils;

/** Tells a click that follows the previous one too closely. Its callers only create it. */
public class FastClickChecker {
}
