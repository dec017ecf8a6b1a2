/*
 * Error sent when a claim request fails with HTTP 409 Conflict.
 */
package com.torsarix.homewifi.ui.claim

class NoClaimableDeviceError : ClaimError()
