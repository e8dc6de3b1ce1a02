/*
 * Reacts to a view being attached to or detached from its window, choosing the behaviour by
 * variant and casting target to match. Variants 0 and 1 register on attach and remove on detach:
 * variant 0 handles a touch-exploration listener and variant 1 a global layout listener. Variants
 * 2 and 3 do nothing on attach. On detach they remove a stored layout listener and then unregister
 * this listener. Any other variant adds a draw listener on its first attach and unregisters itself
 * right away.
 */
package com.google.android.material.textfield

import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.accessibility.AccessibilityManager

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener

import accessibility.TouchExplorationListenerWrapper

import anchor.AnchorLayoutTracker
import anchor.AnchorLayoutWatcher

import drawing.DrawObserver

import viewtree.GlobalLayoutTracker

class AttachRouter(val target: Any, val variant: Int) :
    OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (variant) {
            0 -> {
                // The DropdownField target is passed to ViewCompat.isAttachedToWindow, so it is itself a
                // View. The listener is added only while that view is attached, and nothing
                // happens if touchExplorationListener or accessibilityManager is null.
                val field = (target as DropdownField)
                val touchExplorationListener: TouchExplorationStateChangeListener =
                    field.touchExplorationListener
                        ?: return
                val am: AccessibilityManager = field.accessibilityManager ?: return
                if (ViewCompat.isAttachedToWindow(field)) {
                    am.addTouchExplorationStateChangeListener(
                        TouchExplorationListenerWrapper(
                            touchExplorationListener
                        )
                    )
                }
                return
            }
        
            1 -> {
                (target as GlobalLayoutTracker).layoutListener.let {
                    // Adding on attach and removing on detach keeps the layout listener registered
                    // only while the view is in a window.
                    view.viewTreeObserver.addOnGlobalLayoutListener(it)
                }
                return
            }
        
            // Variants 2 and 3 act only on detach.
            2 -> {
                return
            }
        
            3 -> {
                return
            }
        
            else -> {
                view.viewTreeObserver.addOnDrawListener((target as DrawObserver))
                // Removing itself right after adding the DrawObserver makes the registration
                // one-shot, so a later reattach does not add it again.
                view.removeOnAttachStateChangeListener(this)
                return
            }
        }
    }
    
    override fun onViewDetachedFromWindow(view: View) {
        when (variant) {
            0 -> {
                val touchExplorationListener: TouchExplorationStateChangeListener =
                    (target as DropdownField).touchExplorationListener
                        ?: return
                val am: AccessibilityManager = (target as DropdownField).accessibilityManager ?: return
                am.removeTouchExplorationStateChangeListener(
                    TouchExplorationListenerWrapper(
                        touchExplorationListener
                    )
                )
                return
            }
        
            1 -> {
                (target as GlobalLayoutTracker).layoutListener.let {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(it)
                }
                return
            }
        
            2 -> {
                val watcher: AnchorLayoutWatcher = (target as AnchorLayoutWatcher)
                val vto = watcher.treeObserver
                if (vto != null) {
                    // Using a ViewTreeObserver that is no longer alive throws
                    // IllegalStateException. A dead stored observer is therefore replaced with the
                    // view's current one before the layout listener is removed.
                    if (!vto.isAlive()) {
                        watcher.treeObserver = view.viewTreeObserver
                    }
                    watcher.treeObserver!!.removeGlobalOnLayoutListener(watcher.globalLayoutListener)
                }
                // Unregistering here means this detach cleanup runs at most once for this
                // listener.
                view.removeOnAttachStateChangeListener(this)
                return
            }
        
            3 -> {
                val tracker: AnchorLayoutTracker = target as AnchorLayoutTracker
                val vto = tracker.treeObserver
                if (vto != null) {
                    // Applies the same dead-observer replacement as variant 2, for
                    // AnchorLayoutTracker.
                    if (!vto.isAlive()) {
                        tracker.treeObserver = view.viewTreeObserver
                    }
                    tracker.treeObserver!!.removeGlobalOnLayoutListener(tracker.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
                return
            }
        
            else -> {
                // Covers a detach that comes before any attach, so the draw-listener variant does
                // not stay registered on the view.
                view.removeOnAttachStateChangeListener(this)
                return
            }
        }
    }
}
