/*
 * Validation helpers for email, name and password text; the password check reports every rule it
 * breaks rather than stopping at the first.
 */
package com.torsarix.homewifi.util

import android.util.Patterns

object RegexUtils {

    private const val PASSWORD_MIN_LENGTH = 8
    private const val PASSWORD_MAX_LENGTH = 64

    enum class PASSWORD_CHECKS {
        REGEX_SMALL_LETTERS,
        REGEX_CAPS,
        REGEX_NUMBER,
        TOO_SHORT,
        TOO_LONG
    }

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * isNotBlank rejects empty and whitespace-only text such as "   ".
     */
    fun isNameValid(name: String): Boolean = name.isNotBlank()

    /**
     * Returns every check the password fails; an empty list means it is valid.
     */
    fun checkPasswordErrors(password: String): List<PASSWORD_CHECKS> {
        // Each check runs on its own and appends in this fixed order; for example "abc" yields
        // [REGEX_CAPS, REGEX_NUMBER, TOO_SHORT]. The character classes are ASCII only, so "é" does
        // not count as a lowercase letter.
        val errors = mutableListOf<PASSWORD_CHECKS>()
        if (!password.contains(Regex("[a-z]"))) errors.add(PASSWORD_CHECKS.REGEX_SMALL_LETTERS)
        if (!password.contains(Regex("[A-Z]"))) errors.add(PASSWORD_CHECKS.REGEX_CAPS)
        if (!password.contains(Regex("[0-9]"))) errors.add(PASSWORD_CHECKS.REGEX_NUMBER)
        // Both bounds are inclusive: lengths 8 and 64 pass, 7 and 65 fail.
        if (password.length < PASSWORD_MIN_LENGTH) errors.add(PASSWORD_CHECKS.TOO_SHORT)
        if (password.length > PASSWORD_MAX_LENGTH) errors.add(PASSWORD_CHECKS.TOO_LONG)
        return errors
    }
}
