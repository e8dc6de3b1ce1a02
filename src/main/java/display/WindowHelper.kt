package display

typealias WindowHelper = androidx.core.view.WindowCompat
