/*
 * Shows a date picker dialog seeded from a DateTime and reports the chosen date back as a fragment
 * result. showDialog packs year, month, day and a result key into the arguments. onCreateDialog
 * reads them back to build the dialog. On selection it sends a midnight DateTime under
 * "SelectedDate", keyed by that stored key.
 */
package com.briderio.utility

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

class DatePickerFragment: DialogFragment(){
    companion object {
        const val KEYNAME ="ResultKey"

        fun showDialog(parent: Fragment, key: String, date: DateTime){
            val dialog = DatePickerFragment()

            val args = Bundle()
            args.putInt("Year", date.year)
            args.putInt("Month", date.month)
            args.putInt("Day", date.day)
            args.putString(KEYNAME, key)
            dialog.arguments = args

            dialog.show(parent.parentFragmentManager, "DatePicker")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()

        return DatePickerDialog(requireContext(), { view, year, month, dayOfMonth ->
            val result = DateTime()
            result.set(year, month, dayOfMonth)
            result.setMidnight()

            // If no key was stored, the constant's own name is used as the result key.
            setFragmentResult(requireArguments().getString(KEYNAME, KEYNAME), bundleOf("SelectedDate" to result))
        },
            args.getInt("Year"), args.getInt("Month"), args.getInt("Day")
        )
    }
}
