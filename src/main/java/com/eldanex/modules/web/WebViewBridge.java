package com.eldanex.modules.web;

import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;

/** Hands the web commands of a page on to its handler. */
public class WebViewBridge {

	private final WebCmdParser parser = new WebCmdParser();

	public void setWebCmdHandler(DefaultWebCmdHandler webCmdHandler) {
		parser.setWebCmdHandler(webCmdHandler);
	}
}
