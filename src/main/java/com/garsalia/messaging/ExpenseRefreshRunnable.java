/*
 * Reloads the current page of the captured ExpenseActivity through loadCurrentPage each time it
 * runs.
 */
package com.garsalia.messaging;

final class ExpenseRefreshRunnable implements Runnable {
	final ExpenseActivity activity;

	ExpenseRefreshRunnable(ExpenseActivity expenseactivity) {
		activity = expenseactivity;
	}

	public final void run() {
		activity.loadCurrentPage();
	}
}
