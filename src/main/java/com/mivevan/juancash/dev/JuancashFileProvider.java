/*
 * Subclasses FileProvider without changes, giving the app its own provider class to declare.
 */
package com.mivevan.juancash.dev;

import androidx.core.content.FileProvider;

public class JuancashFileProvider extends FileProvider {
}
