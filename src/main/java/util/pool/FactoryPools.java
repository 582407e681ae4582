package util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods that allow the creation of Pool instances.
 */
public final class FactoryPools {
    private static final String TAG = "FactoryPools";

    // noop 重置器
    private static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Interface for allocating a new object to fill the pool.
     * <p>池工厂
     *
     * @param <T> The type of object used in the pool.<p>池中对象
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Interface for cleaning up objects as they are returned to the pool.
     * <p>池重置器
     *
     * @param <T> The type of object used in the pool.<p>池中对象
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * An interface that allows the pooled object to verify it is not being double released.
     * <p>池接口（是否被释放了）
     */
    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    // 装饰池
    private static <T extends Poolable> Pools.Pool<T> wrapPool(
            Pools.Pool<T> pool, Factory<T> factory) {
        return newFactoryPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    // 创建工厂池（池 工厂 重置器）
    private static <T> Pools.Pool<T> newFactoryPool(
            Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    // 返回 空重置器
    private static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds for any T because this resetter never touches its argument.
        return (Resetter<T>) EMPTY_RESETTER;
    }

    // 创建简单池（大小 工厂）
    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int size,
                                                                      Factory<T> factory) {
        // Pools.SimplePool rejects a size of zero or less. It keeps at most size idle instances.
        return wrapPool(new Pools.SimplePool<T>(size),
                factory);
    }

    /**
     * Wraps a pool so that acquire never returns null and release resets an instance before
     * storing it.
     */
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory,
                    Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // 获取实例（池为空时创建新实例）
        // 实例来源有2个：一个是 池中获取的 另一个是新创建的
        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            // Null means the pool is empty, so a fresh instance is created.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // result 要么是 新实例 要么是 池中可用的
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        // 回收（释放，重置，放到池中）
        @SuppressWarnings("unchecked")
        @Override
        public boolean release(T instance) {
            // The instance is marked released before the reset, so any later throwIfReleased on it
            // fails until it is acquired again.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            // Runs even when the pool is full and the instance is then dropped.
            resetter.reset(instance);
            // Returns false when the pool is full. SimplePool throws if the same instance is
            // already pooled.
            return pool.release(instance);
        }
    }

    /**
     * Only static factories; never instantiated.
     */
    private FactoryPools() {
    }


    /**
     * Returns a new pool of lists that keeps up to 20 lists; lists are cleared when released.
     * <p>返回一个 列表池，最多保留 20 个列表
     *
     * <p>If the pool is empty, more objects will be allocated. If the pool is full, additional
     * items will not be added and will be eligible for GC.
     * <p>如果池是空的，更多对象将被分配。如果池满了，多余的元素不会被保留
     *
     * @param <T> The type of element in the pooled lists. <p>列表元素类型
     */
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    /**
     * Lists are cleared on release and new ones start empty, so an acquired list is empty. max
     * must be positive.
     */
    public static <T> Pools.Pool<List<T>> createListPool(int max) {
        return new FactoryPool<List<T>>(new Pools.SimplePool<List<T>>(max), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                object.clear();
            }
        });
    }

}
