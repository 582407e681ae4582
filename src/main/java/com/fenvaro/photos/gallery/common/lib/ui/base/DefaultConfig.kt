/*
 * An empty GalleryConfig, constructible only inside this module, that keeps every interface
 * default.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import config.GalleryConfig

class DefaultConfig internal constructor() : GalleryConfig {}
