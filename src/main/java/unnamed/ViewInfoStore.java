/*
 * Records, per RecyclerView view holder, the item info captured before and after a layout and
 * whether the holder appeared or disappeared. process then hands each holder to the callback that
 * matches its flags. Callers add info while layouts run, may take single pieces back with the pop
 * methods, and finally call process. process empties itemInfos and recycles each record. Records
 * come from a static pool of up to 20 spares shared by all instances, so a record must not be used
 * after it is recycled.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public class ViewInfoStore {

    /**
     * Holds the flags and the pre and post layout info of one view holder.
     * Instances are pooled so that they are not re-created every time.
     */
    static class InfoRecord {
        // appear in pre layout list
        static final int FLAG_APPEAR = 1;
        // disappearing list
        static final int FLAG_DISAPPEARED = 1 << 1;
        // pre layout INFO
        static final int FLAG_PRE = 1 << 2;
        // post layout INFO
        static final int FLAG_POST = 1 << 3;
        /**
         * The combined masks are tested as a whole in process: APPEAR plus DISAPPEARED is 3, PRE
         * plus POST is 12, and adding DISAPPEARED gives 14.
         */
        static final int FLAG_APPEAR_AND_DISAPPEAR = FLAG_APPEAR | FLAG_DISAPPEARED;
        static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;
        static final int FLAG_PRE_AND_POST_AND_DISAPPEAR = FLAG_PRE_AND_POST | FLAG_DISAPPEARED;

        static Pools.Pool<InfoRecord> sPool = new Pools.SimplePool<InfoRecord>(20);

        /**
         * A bitwise OR of the FLAG_ constants; 0 means a freshly created or recycled record.
         */
        int flags;

        RecyclerView.ItemAnimator.ItemHolderInfo preInfo;

        RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        private InfoRecord() {
        }

        /**
         * Takes a spare from the pool or builds a new record when the pool is empty; it does no
         * reset, so recycle must clear a record before release.
         */
        static InfoRecord obtain() {
            InfoRecord record = sPool.acquire();
            return record == null ? new InfoRecord() : record;
        }

        /**
         * Clears the record so the next obtain starts at flags 0 with no info. SimplePool.release
         * throws IllegalStateException if the record is already pooled, so each record is recycled
         * at most once. When the pool is full, the record is simply dropped.
         */
        static void recycle(InfoRecord record) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            sPool.release(record);
        }

        /**
         * Acquires until the pool returns null, leaving the spares to garbage collection.
         */
        static void drainPool() {
            while (sPool.acquire() != null);
        }
    }

    final ArrayMap<RecyclerView.ViewHolder, InfoRecord> itemInfos = new ArrayMap<>();

    final LongSparseArray<RecyclerView.ViewHolder> viewHoldersById = new LongSparseArray<>();

    public void clearAll(){
        itemInfos.clear();
        viewHoldersById.clear();
    }

    /**
     * Creates a record on first use; a second call replaces the earlier preInfo.
     */
    public void addPreInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info){
        InfoRecord record = itemInfos.get(viewHolder);
        if (record == null){
            record = InfoRecord.obtain();
            itemInfos.put(viewHolder, record);
        }
        record.preInfo = info;
        record.flags |= InfoRecord.FLAG_PRE;
    }

    /**
     * Answers from FLAG_APPEAR, which addAppearInfo sets; FLAG_PRE is not consulted.
     */
    public boolean isInPreLayout(RecyclerView.ViewHolder viewHolder){
        final InfoRecord record = itemInfos.get(viewHolder);
        return (record != null && ((record.flags & InfoRecord.FLAG_APPEAR) != 0));
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPreInfo(RecyclerView.ViewHolder viewHolder){
        return popInfo(viewHolder, InfoRecord.FLAG_PRE);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPostInfo(RecyclerView.ViewHolder viewHolder){
        return popInfo(viewHolder, InfoRecord.FLAG_POST);
    }

    /**
     * Returns null when the holder has no record or the flag is clear. Example: a record with
     * flags 12 loses bit 4 on popPreInfo, leaving 8, and stays in the map. A following popPostInfo
     * leaves 0, so the record is removed and recycled. Any APPEAR or DISAPPEARED bit still set
     * goes with it.
     */
    private RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder viewHolder, int flag) {
        final int index = itemInfos.indexOfKey(viewHolder);
        if (index < 0){
            return null;
        }
        final InfoRecord record = itemInfos.valueAt(index);
        if (record != null && (record.flags & flag) != 0){
            record.flags &= ~flag;
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            if (flag == InfoRecord.FLAG_PRE){
                info = record.preInfo;
            }else if (flag == InfoRecord.FLAG_POST){
                info = record.postInfo;
            }else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // Once neither PRE nor POST info is left, the record is removed and recycled
            if ((record.flags & (InfoRecord.FLAG_PRE | InfoRecord.FLAG_POST)) == 0){
                itemInfos.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    /**
     * put replaces any holder already stored under this id.
     */
    public void putViewHolderById(long id, RecyclerView.ViewHolder viewHolder){
        viewHoldersById.put(id, viewHolder);
    }

    /**
     * Stores its info in preInfo, replacing any from addPreInfo, but does not set FLAG_PRE.
     */
    public void addDisappearInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info){
        InfoRecord record = itemInfos.get(viewHolder);
        if (record == null){
            record = InfoRecord.obtain();
            itemInfos.put(viewHolder, record);
        }
        record.flags |= InfoRecord.FLAG_DISAPPEARED;
        record .preInfo = info;
    }

    public boolean isDisappearing(RecyclerView.ViewHolder viewHolder){
        final InfoRecord record = itemInfos.get(viewHolder);
        return ((record != null) && (record.flags & InfoRecord.FLAG_DISAPPEARED) != 0);
    }

    public RecyclerView.ViewHolder getViewHolderById(long id){
        return viewHoldersById.get(id);
    }

    public void addPostInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info){
        InfoRecord record = itemInfos.get(viewHolder);
        if (record == null){
            record = InfoRecord.obtain();
            itemInfos.put(viewHolder, record);
        }
        record.postInfo = info;
        record.flags |= InfoRecord.FLAG_POST;
    }

    /**
     * Sets only the flag; no info object is stored.
     */
    public void addAppearInfo(RecyclerView.ViewHolder viewHolder){
        InfoRecord record = itemInfos.get(viewHolder);
        if (record == null){
            record = InfoRecord.obtain();
            itemInfos.put(viewHolder, record);
        }
        record.flags |= InfoRecord.FLAG_APPEAR;
    }

    public void removeAppearFlag(RecyclerView.ViewHolder viewHolder){
        InfoRecord record = itemInfos.get(viewHolder);
        // A holder without a record has nothing to clear, and none is created for it.
        if (record == null){
            return;
        }
        record.flags &= ~InfoRecord.FLAG_APPEAR;
    }

    /**
     * Walks from the end because removeAt shifts the entries after it. The branch order decides
     * the callback. With flags 14 (PRE, POST, DISAPPEARED), the holder goes to processDisappeared
     * with both infos. With flags 12, it goes to processPersistent. APPEAR together with
     * DISAPPEARED wins over every other bit.
     */
    public void process(ProcessCallback callback){
        for (int index = itemInfos.size()-1; index>=0; index--){
            final RecyclerView.ViewHolder viewHolder = itemInfos.keyAt(index);
            final InfoRecord record = itemInfos.removeAt(index);
            if ((record.flags & InfoRecord.FLAG_APPEAR_AND_DISAPPEAR) == InfoRecord.FLAG_APPEAR_AND_DISAPPEAR){
                callback.processRemoved(viewHolder);
            }else if ((record.flags & InfoRecord.FLAG_APPEAR) != 0){
                // An appeared holder with no preInfo is reported as removed.
                if (record.preInfo == null){
                    callback.processRemoved(viewHolder);
                }else {
                    callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
                }
            }else if ((record.flags & InfoRecord.FLAG_PRE_AND_POST_AND_DISAPPEAR) ==
                    InfoRecord.FLAG_PRE_AND_POST_AND_DISAPPEAR){
                callback.processDisappeared(viewHolder, record.preInfo, record.postInfo);
            }else if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == InfoRecord.FLAG_PRE_AND_POST){
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            }else if ((record.flags & InfoRecord.FLAG_PRE) != 0){
                callback.processDisappeared(viewHolder, record.preInfo, null);
            }else if ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0){
                // Disappeared without the PRE flag: addDisappearInfo keeps its info in preInfo.
                callback.processDisappeared(viewHolder, record.preInfo, record.postInfo);
            }else if ((record.flags & InfoRecord.FLAG_POST) != 0){
                callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
            }else {
                // A record with no flags reaches no callback but is still recycled below.
                int flags = record.flags;
            }
            // The callback already holds the info objects; recycling clears only the record's own
            // fields.
            InfoRecord.recycle(record);
        }
    }

    /**
     * The id scan stops at the first match, so it removes one id entry per call before dropping
     * and recycling the holder's record.
     */
    public void removeViewHolder(RecyclerView.ViewHolder viewHolder) {
        for (int index = viewHoldersById.size()-1; index >= 0; index--){
            if (viewHolder == viewHoldersById.valueAt(index)){
                viewHoldersById.removeAt(index);
                break;
            }
        }
        InfoRecord record = itemInfos.remove(viewHolder);
        if (record != null){
            InfoRecord.recycle(record);
        }
    }

    /**
     * The pool is static, so draining it affects every ViewInfoStore.
     */
    public void clearPools(){
        InfoRecord.drainPool();
    }

    public void dropAppearInfo(RecyclerView.ViewHolder viewHolder) {
        this.removeAppearFlag(viewHolder);
    }

    /**
     * process calls exactly one of these per record that has flags; processDisappeared may receive
     * a null postInfo.
     */
    public interface ProcessCallback {
        void processRemoved(RecyclerView.ViewHolder viewHolder);

        void processAppeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processDisappeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processPersistent(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);
    }
}
