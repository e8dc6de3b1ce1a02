/*
 * Shared screen helpers: the image path each screen reads from its path extra, decoding a file
 * into an ImageView, and an activity that hosts a fragment named in its intent.
 */
package ixvelio.app.remove.screen

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity

/**
 * Throws when the extra is missing.
 */
val Activity.picture: String get() = intent.getStringExtra("path")!!

/**
 * decodeFile returns null for an unreadable file, which clears the image.
 */
fun ImageView.showPicture(path: String) = setImageBitmap(BitmapFactory.decodeFile(path))

class FragmentHostActivity : FragmentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // On recreation the fragment manager restores the fragment itself, so adding it again would
    // create a duplicate.
    if (savedInstanceState != null) return
    val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("fragment")!!)
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
  }
}
