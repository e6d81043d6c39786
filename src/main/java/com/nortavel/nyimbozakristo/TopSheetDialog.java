package com.nortavel.nyimbozakristo;

/**
 * The type of ContentFragment's topSheetDialog field, which nothing calls.
 */
public class TopSheetDialog {
}
