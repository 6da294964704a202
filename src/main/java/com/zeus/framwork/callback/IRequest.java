package com.zeus.framwork.callback;

/**
 * A request the repositories build (RequestSubscriber.obtainWithResult) and the screens run through
 * {@link TaskManager}: a {@link Task} that is sent once a callback is set.
 */
public interface IRequest extends Task {
}
