/**
 * The tests measure and draw as the start command's window does (native graphics), so the 480x800 window that
 * AppDriver.tap lays out holds the views at the sizes a person sees.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.mivevan;

import org.robolectric.annotation.GraphicsMode;
