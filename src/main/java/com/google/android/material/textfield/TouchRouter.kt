/*
 * Routes touch events from many screens through one View.OnTouchListener, choosing the behaviour
 * by the variant fixed at construction and casting target to the type that variant expects. Most
 * variants implement press-and-hold compare. On ACTION_DOWN the screen shows the original image
 * and marks the compare button pressed, and several variants also log an analytics event. On
 * ACTION_UP or ACTION_CANCEL the edited view is restored. Variant 0 stamps release times on its
 * target, and variants 1, 3 and 7 hand the event to other handlers. A target whose type does not
 * match its variant throws ClassCastException at the cast.
 */
package com.google.android.material.textfield

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import java.io.File

import analytics.AnalyticsProvider

import gesture.GestureHandler
import gesture.GestureTarget

import imageload.LoaderBuilder
import imageload.Loaders

import imagerequest.RequestBuilder

import ixvelio.app.remove.screen.aiart.AiArtActivity
import ixvelio.app.remove.screen.aihair.AiHairActivity
import ixvelio.app.remove.screen.aiskin.AiSkinActivity
import ixvelio.app.remove.screen.editor.MainEditorActivity
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundFragment
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import ixvelio.app.remove.screen.removeobj.RemoveObjectActivity
import ixvelio.app.remove.screen.removeobj.brushview.IxveLioPadView
import ixvelio.app.remove.screen.removeobj.onboarding.SuperEraseResultFragment
import ixvelio.app.remove.screen.restyle.RestyleActivity
import ixvelio.app.remove.snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity

class TouchRouter(val target: Any, val variant: Int) :
  View.OnTouchListener {
  override fun onTouch(view: View, event: MotionEvent): Boolean {
      when (variant) {
          0 -> {
              // Only a single-pointer ACTION_UP matches below, because event.action is compared
              // without ACTION_MASK. Every other action skips straight to returning false.
              val delegate = (target as DropdownMenu)
              if (event.action == MotionEvent.ACTION_UP) {
                  // A release more than 300 ms after the previous one clears the flag before toggleList() runs
                  val elapsed = System.currentTimeMillis() - delegate.releasedAt
                  // A negative difference, as when the wall clock moves backward, counts as a long
                  // gap. Example: with releasedAt at 10_000, a release at 10_200 gives 200 and recentRelease keeps its
                  // value, while a release at 10_400 gives 400 and clears it.
                  if (elapsed < 0L || elapsed > 300L) {
                      delegate.recentRelease = false
                  }
                  delegate.toggleList()
                  // Setting recentRelease and releasedAt only after toggleList() means toggleList() sees the values left by the previous
                  // release, and the next release measures its gap from this one.
                  delegate.recentRelease = true
                  delegate.releasedAt = System.currentTimeMillis()
              }
              // Returning false leaves the event unconsumed, so the view's own touch handling
              // still runs.
              return false
          }
          
          1 -> {
              // Whatever GestureHandler.onTouch returns decides whether the event is consumed.
              return GestureHandler.onTouch(target as GestureTarget, view, event)
          }
          
          2 -> {
              val context = (target as AiSkinActivity)
              // ACTION_MASK strips the pointer-index bits. A second finger's ACTION_POINTER_DOWN
              // (masked value 5) therefore does not match ACTION_DOWN (0) and does not re-trigger
              // the compare.
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      // The overlay is visible only while the finger is down. The compare button's
                      // pressed state is set here by hand so its look stays in step with the
                      // overlay.
                      context.binding.compareOverlay.setVisibility(View.VISIBLE)
                      context.binding.btnCompare.isPressed = true
                  
                      val params = Bundle().apply {
                      }
                      // One analytics event with an empty Bundle is logged per press. Releases are
                      // not logged.
                      AnalyticsProvider.get()
                          .logEvent("SKIN_AI_CLICK_COMPARE", params)
                  }
              
                  // CANCEL is treated like UP so the overlay is hidden even when the gesture is
                  // taken away before a normal release.
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      context.binding.compareOverlay.setVisibility(View.GONE)
                      context.binding.btnCompare.isPressed = false
                  }
              }
              // Returning true on ACTION_DOWN keeps the rest of the gesture routed to this
              // listener, which is what lets UP or CANCEL arrive to undo the compare.
              return true
          }
          
          3 -> {
              // As in variant 7, the handler's result is ignored and false is returned, so the
              // event also reaches the view's own onTouchEvent.
              RemoveBackgroundEditorView.handleTouch(target as RemoveBackgroundEditorView, event)
              return false
          }
          
          4 -> {
              // binding!! throws NullPointerException if the fragment's binding is null when a
              // touch arrives, in either branch.
              val fragment = (target as RemoveBackgroundMainEditorFragment)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      fragment.binding!!.editorView.showOriginal(true)
                      fragment.binding!!.btnCompare.isPressed = true
                  
                      val params = Bundle().apply {
                      }
                      AnalyticsProvider.get()
                          .logEvent("REMOVEBG_RESULT_CLICK_COMPARE", params)
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      fragment.binding!!.editorView.showOriginal(false)
                      fragment.binding!!.btnCompare.isPressed = false
                  }
              }
              return true
          }
          
          5 -> {
              val context = (target as RemoveObjectActivity)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      // Both ids are read at press time, so the logged event carries the values
                      // current at that moment.
                      val sessionId: String = context.sessionId
                      val imageId: String = context.viewModel.imageId
                      val params = Bundle().apply {
                          putString("session_id", sessionId)
                          putString("image_id", imageId)
                      }
                      // Unlike the other compare variants, analytics is logged here before the
                      // original image is made visible.
                      AnalyticsProvider.get()
                          .logEvent("REMOVE_OBJECT_CLICK_COMPARE", params)
                  
                      context.binding.resultView.binding.imgOriginal.setVisibility(View.VISIBLE)
                      context.binding.btnCompare.isPressed = true
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      context.binding.resultView.binding.imgOriginal.setVisibility(View.GONE)
                      context.binding.btnCompare.isPressed = false
                  }
              }
              return true
          }
          
          6 -> {
              // Follows the same hold-to-compare pattern as variant 4 and logs the same event
              // name. Here the binding comes from an activity and carries no !! check.
              val context = (target as SnapBgRemoveBackgroundMainEditorActivity)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      context.binding.editorView.showOriginal(true)
                      context.binding.btnCompare.isPressed = true
                  
                      val params = Bundle().apply {
                      }
                      AnalyticsProvider.get()
                          .logEvent("REMOVEBG_RESULT_CLICK_COMPARE", params)
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      context.binding.editorView.showOriginal(false)
                      context.binding.btnCompare.isPressed = false
                  }
              }
              return true
          }
          
          7 -> {
              IxveLioPadView.handleTouch(target as IxveLioPadView, event)
              return false
          }
          
          8 -> {
              val context = (target as MainEditorActivity)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      // The editor view itself toggles the original image, rather than an overlay
                      // or a swapped ImageView.
                      context.binding.editorView.setOriginalImageVisible(true)
                      context.binding.btnCompare.isPressed = true
                  
                      val params = Bundle().apply {
                      }
                      AnalyticsProvider.get()
                          .logEvent("PREVIEW_CLICK_COMPARE", params)
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      context.binding.editorView.setOriginalImageVisible(false)
                      context.binding.btnCompare.isPressed = false
                  }
              }
              return true
          }
          
          9 -> {
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      // This compare works only by hiding imgAfter while held and showing it again
                      // on release or cancel. It sets no pressed state and logs no analytics.
                      (target as SuperEraseResultFragment).binding.imgAfter.visibility = View.GONE
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      (target as SuperEraseResultFragment).binding.imgAfter.visibility = View.VISIBLE
                  }
              }
              return true
          }
          
          10 -> {
              // Both branches read uiState.value at event time, so a release shows whichever
              // result is selected at that moment.
              val context = (target as AiArtActivity)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      context.showImage(context.viewModel.uiState.value.originalImage)
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      // When no result is selected, an empty string is passed to showImage.
                      context.showImage((context.viewModel.uiState.value.selectedResult?.image ?: ""))
                  }
              }
              return true
          }
          
          11 -> {
              // Uses the same logic as variant 10, against the hair screen's activity and view
              // model.
              val context = (target as AiHairActivity)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      context.showImage(context.viewModel.uiState.value.originalImage)
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      context.showImage((context.viewModel.uiState.value.selectedResult?.image ?: ""))
                  }
              }
              return true
          }
          
          12 -> {
              val fragment = (target as EditBackgroundFragment)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      // Hiding imgEdited while held is the compare here. binding!! is dereferenced
                      // afresh on each use.
                      fragment.binding!!.preview.content.imgEdited.visibility = View.GONE
                      fragment.binding!!.btnCompare.isPressed = true
                  
                      val params = Bundle().apply {
                      }
                      AnalyticsProvider.get()
                          .logEvent("REMOVEBG_EDITBG_CLICK_COMPARE", params)
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      fragment.binding!!.preview.content.imgEdited.visibility = View.VISIBLE
                      fragment.binding!!.btnCompare.isPressed = false
                  }
              }
              return true
          }
          
          else -> {
              // Every variant not matched above, including negative values, lands here, and its
              // target must be a RestyleActivity.
              val context = (target as RestyleActivity)
              when (event.action and MotionEvent.ACTION_MASK) {
                  MotionEvent.ACTION_DOWN -> {
                      // engine.reset() is called before each reload, on both press and release.
                      context.binding.zoomView.engine.reset()
                      val preview: ImageView = context.binding.imgPreview
                      val originalFile: File = File(context.viewModel.uiState.value.originalPath)
                      // A new loader is built on every press, and the request puts the file at
                      // originalPath into imgPreview when it is handed to the loader.
                      val loaderBuilder = LoaderBuilder(Loaders.get(context))
                      loaderBuilder.configure()
                      val loader = loaderBuilder.build()
                      val requestBuilder = RequestBuilder(preview.getContext())
                      requestBuilder.data = originalFile
                      requestBuilder.into(preview)
                      loader.enqueue(requestBuilder.build())
                  
                  }
              
                  MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                      context.binding.zoomView.engine.reset()
                      val preview: ImageView = context.binding.imgPreview
                      // The release branch mirrors the press branch but points the request at
                      // resultPath, putting the result image back into the preview.
                      val resultFile: File = File(context.viewModel.uiState.value.resultPath)
                      val loaderBuilder = LoaderBuilder(Loaders.get(context))
                      loaderBuilder.configure()
                      val loader = loaderBuilder.build()
                      val requestBuilder = RequestBuilder(preview.getContext())
                      requestBuilder.data = resultFile
                      requestBuilder.into(preview)
                      loader.enqueue(requestBuilder.build())
                  }
              }
              return true
          }
      }
  }
}
