package com.eldanex.commerce.net.module;

import com.eldanex.modules.net.module.NetModule;

/** The module of the share requests; this version sends none, so it serves no action yet. */
public class ShareModule extends NetModule {
}
