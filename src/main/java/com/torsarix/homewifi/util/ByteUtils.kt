package com.torsarix.homewifi.util

object ByteUtils {

    /**
     * SI uses [k=1000, M=1000^2 ...]
     * IEC uses [k=1024, M=1024^2 ...]
     */
    fun humanReadableBytePerSecondsCount(bytesPerSeconds: Long, si: Boolean = true): String {
        val unit = humanReadableByteCount(bytesPerSeconds, si) + "/s"

        // -1 stays below the unit threshold, so it renders as "-1 B/s" and becomes "- B/s".
        return if (bytesPerSeconds == -1L) {
            unit.replace("-1", "-", false)
        } else {
            unit
        }
    }

    /**
     * SI uses [k=1000, M=1000^2 ...]
     * IEC uses [k=1024, M=1024^2 ...]
     */
    fun humanReadableByteCount(bytes: Long, si: Boolean = true): String {
        val unit = if (si) 1000 else 1024
        // Values below one unit, including zero and negatives, are printed raw.
        if (bytes < unit) return bytes.toString() + " B"
        // exp is the power of the unit. With SI, 2_400_000 gives exp 2, so the prefix is "M" and
        // the output is "2 MB". With IEC, 2048 gives "2 KiB".
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        // exp - 1 indexes the prefix string, so inputs of one unit or more pick from k/K upward.
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"

        // %.0f rounds to a whole number, so 1.4 M prints as "1 MB".
        return String.format("%.0f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), pre)
    }

    /**
     * SI uses [k=1000, M=1000^2 ...]
     * IEC uses [k=1024, M=1024^2 ...]
     */
    fun humanReadableBitPerSecondsCount(bitsPerSeconds: Long, si: Boolean = true): String {
        val unit = humanReadableBitCount(bitsPerSeconds, si) + "ps"

        return if (bitsPerSeconds == -1L) {
            unit.replace("-1", "-", false)
        } else {
            unit
        }
    }

    /**
     * SI uses [k=1000, M=1000^2 ...]
     * IEC uses [k=1024, M=1024^2 ...]
     */
    fun humanReadableBitCount(bits: Long, si: Boolean = true): String {
        val unit = if (si) 1000 else 1024
        // Same scaling as humanReadableByteCount, with "b" for bits in place of "B".
        if (bits < unit) return bits.toString() + " b"
        val exp = (Math.log(bits.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"

        return String.format("%.0f %sb", bits / Math.pow(unit.toDouble(), exp.toDouble()), pre)
    }

    /**
     * SI uses [k=1000, M=1000^2 ...]
     * IEC uses [k=1024, M=1024^2 ...]
     */
    fun humanReadableBitCountNoUnit(bits: Long, si: Boolean = true): String {
        val unit = if (si) 1000 else 1024
        if (bits < unit) return bits.toString()
        val exp = (Math.log(bits.toDouble()) / Math.log(unit.toDouble())).toInt()

        // Returns only the scaled number. addHumanReadableBitCountUnit supplies the matching
        // prefix for the same input.
        return String.format("%.0f", bits / Math.pow(unit.toDouble(), exp.toDouble()))
    }

    /**
     * SI uses [k=1000, M=1000^2 ...]
     * IEC uses [k=1024, M=1024^2 ...]
     */
    fun addHumanReadableBitCountUnit(bits: Long, si: Boolean = true, formattedSpeed: String): String {
        val unit = if (si) 1000 else 1024
        if (bits < unit) return bits.toString() + " b"
        val exp = (Math.log(bits.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"

        // formattedSpeed is inserted as given. Only bits decides the prefix.
        return String.format("%s %sb", formattedSpeed, pre)
    }

    /**
     * SI uses [k=1000, M=1000^2 ...]
     * IEC uses [k=1024, M=1024^2 ...]
     */
    fun addHumanReadableBitCountUnitPerSecond(bitsPerSeconds: Long, si: Boolean = true, formattedSpeed: String): String {
        val unit = if (si) 1000 else 1024
        if (bitsPerSeconds < unit) return humanReadableBitPerSecondsCount(bitsPerSeconds, si)
        val exp = (Math.log(bitsPerSeconds.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"

        val newSpeed = String.format("%s %sb", formattedSpeed, pre) + "ps"

        return if (bitsPerSeconds == -1L) {
            newSpeed.replace("-1", "-", false)
        } else {
            newSpeed
        }
    }
}
