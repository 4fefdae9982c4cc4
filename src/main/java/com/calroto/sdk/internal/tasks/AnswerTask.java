/*
 * Sends a challenge answer to a session as a task, reporting success as a null result and any
 * failure as a LayerException.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.core.tasks.Task;
import com.calroto.core.tasks.Task$Callback;
import com.calroto.sdk.exceptions.LayerException;

public class AnswerTask extends Task {
    @Override
    protected final Object execute(Object o) {
        // The cast relies on the caller building the task with an AnswerTask$Args; any other
        // argument fails here.
        return answer((AnswerTask$Args) o);
    }

    public AnswerTask(Task$Callback listener, AnswerTask$Args args) {
        super(listener, args);
    }

    private static Void answer(AnswerTask$Args args) {
        try {
            args.session.answerChallenge(args.answer);
            return null;
        } catch (Exception e) {
            throw new LayerException(LayerException.Type.UNKNOWN, "Could not answer challenge");
        }
    }
}
