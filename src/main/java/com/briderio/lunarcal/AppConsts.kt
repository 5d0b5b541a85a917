/*
 * Shared constants; NUMCELLS is 42, as 6 × 7.
 */
package com.briderio.lunarcal

const val OPTIONREQ = 1000
const val PICKDATEKEY = "PickDate"
const val KEYNAME = "ResultKey"
const val FIRSTYEAR = 2015
const val NUMCELLS = 6 * 7
