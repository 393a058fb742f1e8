package com.garvorix.companies;

import android.support.v4.content.FileProvider;

/**
 * The app's own subclass of FileProvider.
 */
public class FileProviderWrapper extends FileProvider {}
