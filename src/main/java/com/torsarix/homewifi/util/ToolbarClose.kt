package com.torsarix.homewifi.util

/**
 * Home-as-up indicator shown by BaseActivity.setToolbarClose().
 */
enum class ToolbarClose {
    CLOSE,
    BACK
}
