/*
 * Builds a UserProfile that holds nothing but a set of consent flags.
 */
package com.rendarex.data.util

import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.data.client.model.v2.response.UserProfile

class UserProfileBuilder {
  companion object {
    fun build(
      emailConsent: Boolean?,
      privacyPolicy: Boolean?,
      locationPermission: Boolean?,
      cameraPermission: Boolean?,
      smsConsent: Boolean?,
      selfiePermission: Boolean?
    ): UserProfile {
      // emailConsent fills consent and privacyPolicy fills privatePolicy, while marketingConsent
      // is always null.
      val userConsent = UserConsent(
          consent = emailConsent,
          privatePolicy = privacyPolicy,
          marketingConsent = null,
          locationPermission = locationPermission,
          cameraPermission = cameraPermission,
          smsConsent = smsConsent,
          selfiePermission = selfiePermission
      )
      // Every constructor argument except userConsent is null.
      return UserProfile(null, null, null, null, userConsent, null)
    }
  }
}
