package compat

typealias PermissionCompat = androidx.core.content.ContextCompat
