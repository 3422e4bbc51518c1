/*
 * Collapses many futures into one that completes with NoResult.NO_RESULT once every input
 * succeeds, discarding their values; Guava's allAsList makes the combined future fail as soon as
 * any input fails.
 */
package org.gardevia.commons.service;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import javax.annotation.Nullable;

import org.gardevia.commons.cluster.NoResult;

public class FutureUtils { 
	public static <T> ListenableFuture<NoResult> allNoResult(Iterable<? extends ListenableFuture<T>> futures) {
		ListenableFuture<List<T>> allAsList = Futures.allAsList(futures);
		return Futures.transform(allAsList, new Function<List<T>, NoResult>() {
			@Override
			@Nullable
			public NoResult apply(@Nullable List<T> input) {
				// An empty iterable yields an already completed future, so this still returns
				// NO_RESULT.
				return NoResult.NO_RESULT;
			}} );
	}
}
