package com.eldanex.commerce.ui.personal;

import java.io.Serializable;

/** The sign-in a web (open-platform) login left in its cookies. */
public class CookieData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String loginClient;
    public String authToken;
    public String guaguaAuthToken;
    public String account;
    public String nickname;
}
