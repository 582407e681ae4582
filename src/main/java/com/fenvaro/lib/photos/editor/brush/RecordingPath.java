/*
 * Path subclass that logs each moveTo and lineTo call in a list so the shape can go through Java
 * serialization. The native path data is not written; only the action list is, and readObject
 * feeds it back through the superclass methods.
 */
package com.fenvaro.lib.photos.editor.brush;

import android.graphics.Path;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only moveTo and lineTo are logged, so shapes built with other Path methods do not come back
 * after a serialize and read round trip.
 */
public class RecordingPath extends Path implements Serializable {
    public interface PathAction {
        enum ActionType {
            LINE_TO, MOVE_TO;
        }

        ActionType getType();

        float getX();

        float getY();
    }

    /**
     * Non-static inner class, so each serialized action also carries a reference to its enclosing
     * RecordingPath.
     */
    public class LineAction implements PathAction, Serializable {
        private static final long serialVersionUID = 8307137961494172589L;
        private float x;
        private float y;

        public LineAction(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public ActionType getType() {
            return ActionType.LINE_TO;
        }

        @Override
        public float getX() {
            return x;
        }

        @Override
        public float getY() {
            return y;
        }
    }

    public class MoveAction implements PathAction, Serializable {
        private static final long serialVersionUID = -7198142191254133295L;
        private float x;
        private float y;

        public MoveAction(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public ActionType getType() {
            return ActionType.MOVE_TO;
        }

        @Override
        public float getX() {
            return x;
        }

        @Override
        public float getY() {
            return y;
        }
    }

    /**
     * Fixed serial UIDs keep earlier written streams readable after unrelated changes to these
     * classes.
     */
    private static final long serialVersionUID = -5974912367682897467L;

    /**
     * Field initializers do not run during deserialization; defaultReadObject restores this list
     * from the stream.
     */
    private ArrayList<PathAction> actions = new ArrayList<>();

    @Override
    public void lineTo(float x, float y) {
        actions.add(new LineAction(x, y));
        super.lineTo(x, y);
    }

    @Override
    public void moveTo(float x, float y) {
        actions.add(new MoveAction(x, y));
        super.moveTo(x, y);
    }

    /**
     * Rebuilds the native path from the recorded actions after deserialization.
     */
    private void replayActions() {
        for (PathAction action : actions) {
            if (action.getType().equals(PathAction.ActionType.MOVE_TO))
                super.moveTo(action.getX(), action.getY());
            else if (action.getType().equals(PathAction.ActionType.LINE_TO))
                super.lineTo(action.getX(), action.getY());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The list must be restored before replaying, since replayActions iterates over it.
        in.defaultReadObject();
        replayActions();
    }
}
