package com.calnenex.mathwizard

import java.util.TimeZone

// Epoch se local calendar day ka number: zone offset jod kar din ke millis se floorDiv,
// taake 1970 se pehle ke times bhi neeche ki taraf round hon.
fun epochDayNow(
    nowMillis: Long = System.currentTimeMillis(),
    zone: TimeZone = TimeZone.getDefault()
): Long = Math.floorDiv(nowMillis + zone.getOffset(nowMillis), 86_400_000L)
