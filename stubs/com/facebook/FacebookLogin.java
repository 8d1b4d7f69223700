// Stand-in for Facebook sign-in, a sign-in service that is not rebuilt here: it signs the user in
// at once and answers with the signed-in user's profile-picture link on the Graph API. The Graph
// base URL is the system property facebook.graph.url, Facebook's own when unset.
package com.facebook;

public class FacebookLogin {

    public static String signIn() {
        return System.getProperty("facebook.graph.url", "https://graph.facebook.com") + "/me/picture?type=large";
    }
}
