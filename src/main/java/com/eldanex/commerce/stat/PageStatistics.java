package com.eldanex.commerce.stat;

import com.eldanex.commerce.lib.statistics.UmengAgent;

/** The other version's name for the app's statistics (UmengAgent). */
public class PageStatistics extends UmengAgent {
}
