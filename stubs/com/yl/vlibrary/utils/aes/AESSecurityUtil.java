package com.yl.vlibrary.utils.aes;

/**
 * Stand-in for the maker's decoder of hidden resource text (the agreement's company data). It
 * decodes nothing: the data stays hidden and callers fall back to their empty values.
 */
public class AESSecurityUtil {

    private static final AESSecurityUtil INSTANCE = new AESSecurityUtil();

    public static AESSecurityUtil getInstance() {
        return INSTANCE;
    }

    public String decrypt(String content) {
        throw new UnsupportedOperationException("hidden data is not decoded in this build");
    }
}
