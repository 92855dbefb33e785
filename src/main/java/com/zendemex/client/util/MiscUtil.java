package com.zendemex.client.util;

/**
 * StringChecks under the name one fragment uses.
 */
public class MiscUtil extends StringChecks {
}
