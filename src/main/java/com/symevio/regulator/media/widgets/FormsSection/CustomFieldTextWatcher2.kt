package com.symevio.regulator.media.widgets.FormsSection

/** SubmissionActions' second name for the watcher that copies typed text into the form field. */
typealias CustomFieldTextWatcher2 = CustomFieldTextWatcher1
