/*
 * Error with a fixed message for a user holding no subscription.
 */
package com.torsarix.totem.sdk.utils.exceptions

class UserHasntSubscriptionsException: TotemException("User hasn't any Totem subscription")
