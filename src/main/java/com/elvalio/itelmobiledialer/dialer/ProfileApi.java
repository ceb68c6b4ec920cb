package com.elvalio.itelmobiledialer.dialer;

// SKELETON: to be written for issue 3.
final class ProfileApi {
    static final class ApiResponse {
        int statusCode = -1;
        String nonce;
    }

    static final class ProfileDataHolder {
        static String fullName;
        static String email;
    }

    static ApiResponse requestNonce(String url, String action, String username) {
        return null;
    }

    static String computeHash(String nonce, String username, String password) {
        return null;
    }

    static ApiResponse sendRequest(String action, String username, String nonce, String hash, String url) {
        return null;
    }

    static ApiResponse updateProfile(String url, String version, String username, String nonce, String hash,
            String fullName, String a, String email, String b, String c, String d) {
        return null;
    }
}
