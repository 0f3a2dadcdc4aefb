/*
 * Accepts only names ending in .v264, the extension createVideoPath gives recordings; the folder
 * argument is ignored and the match is case-sensitive.
 */
package com.velravik.dvr.util;

import java.io.File;
import java.io.FilenameFilter;

final class VideoFileFilter implements FilenameFilter {
    @Override
    final public boolean accept(File file, String s) {
        if ( !s.endsWith( ".v264" )) {
            return false;
        }
        return true;
    }
}
