package result

typealias ResultLauncher = androidx.activity.result.ActivityResultLauncher<String>
