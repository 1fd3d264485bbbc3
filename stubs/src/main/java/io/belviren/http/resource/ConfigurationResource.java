// A stand-in for the io.belviren.http framework: a named resource, its actions and its pool of handlers.
package io.belviren.http.resource;

import io.belviren.http.Context;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;

public abstract class ConfigurationResource<T> {
  public final String name;
  private final List<Action> actions;
  private final HandlerPool pool;

  protected ConfigurationResource(final String name, final Class<? extends ResourceHandler> handlerType, final int poolSize, final List<Action> actions) {
      this.name = name;
      this.actions = actions;
      this.pool = new HandlerPool(handlerType, poolSize);
  }

  public abstract void dispatchToHandlerWith(final Context context, final Action.MappedParameters parameters);

  protected HandlerPool pooledHandler() {
      return pool;
  }

  public boolean dispatch(final Context context) {
      for (final Action action : actions) {
          final Action.MappedParameters parameters = action.map(context.request);
          if (parameters != null) {
              dispatchToHandlerWith(context, parameters);
              return true;
          }
      }
      return false;
  }

  public class HandlerPool {
    private final BlockingQueue<ResourceHandler> handlers;

    HandlerPool(final Class<? extends ResourceHandler> handlerType, final int poolSize) {
        handlers = new ArrayBlockingQueue<>(poolSize);
        try {
            for (int count = 0; count < poolSize; count++) {
                handlers.add(handlerType.getDeclaredConstructor().newInstance());
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + handlerType.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public void handleFor(final Context context, final Consumer<T> consumer) {
        final ResourceHandler handler;
        try {
            handler = handlers.take();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        try {
            handler.context = context;
            consumer.accept((T) handler);
        } finally {
            handler.context = null;
            handlers.add(handler);
        }
    }
  }
}
