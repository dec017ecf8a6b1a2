/*
 * Holds one diagnostic id, mapped by Gson from the "diagnostic_id" field.
 */
package com.torsarix.totem.sdk.api.models

import com.google.gson.annotations.SerializedName

data class DiagnosticId(@SerializedName("diagnostic_id") val diagnosticId: String)
