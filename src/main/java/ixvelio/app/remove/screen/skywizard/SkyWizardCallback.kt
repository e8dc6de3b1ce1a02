/*
 * Callback that records in app preferences that the user submitted a rating.
 */
package ixvelio.app.remove.screen.skywizard

import storage.AppPreferences
import util.AppUtils

class SkyWizardCallback(val id: Int) : () -> Unit {
  override fun invoke() = AppUtils.putBoolean(AppPreferences.get(), "submitted_rating", true)
}
