/*
 * Holds one shared type value, 3, writable only inside DataConfig.
 */
package com.fenvaro.photos.gallery.data

class DataConfig {
    companion object{
        var type: Int = 3
            private set
    }
}
