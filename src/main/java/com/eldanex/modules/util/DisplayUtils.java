package com.eldanex.modules.util;

import com.eldanex.commerce.lib.utils.Utils;

/** The modules framework's name for lib Utils' display helpers (dip2px). */
public class DisplayUtils extends Utils {
}
