package com.mirino.appstore.provider;

import android.support.v4.content.FileProvider;

/**
 * The app's FileProvider (authority com.mirino.appstore.provider), used to hand downloaded apks
 * to the installer.
 */
public class GenericFileProvider extends FileProvider {
}
