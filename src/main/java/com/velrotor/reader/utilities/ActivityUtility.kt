/*
 * Finishes the activity and those below it sharing its affinity.
 */
package com.velrotor.reader.utilities

import android.app.Activity

object ActivityUtility { fun clearBackStack(activity: Activity) = activity.finishAffinity() }
