// Stand-in for CountryPicker (com.sahooz.library:countrypicker), which Maven Central does not serve;
// a RecyclerView adapter that sorts its entries by pinyin and puts a letter header row before each letter group.
package com.sahooz.library;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class PyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int TYPE_LETTER = 0;
    public static final int TYPE_OTHER = 1;

    /** A header row: one capital letter, or "#" for entries that start with no letter. */
    public static class LetterEntity implements PyEntity {
        public final String letter;

        public LetterEntity(String letter) {
            this.letter = letter;
        }

        @Override
        public String getPinyin() {
            return letter.toLowerCase(Locale.US);
        }
    }

    public final ArrayList<PyEntity> entityList = new ArrayList<>();

    public PyAdapter(List<? extends PyEntity> entities) {
        update(entities);
    }

    private static String letterOf(PyEntity entity) {
        String pinyin = entity.getPinyin();
        char c = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public void update(List<? extends PyEntity> entities) {
        entityList.clear();
        ArrayList<PyEntity> sorted = new ArrayList<>(entities);
        Collections.sort(sorted, (a, b) -> {
            String la = letterOf(a);
            String lb = letterOf(b);
            if (!la.equals(lb)) {
                return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
            }
            String pa = a.getPinyin() == null ? "" : a.getPinyin();
            String pb = b.getPinyin() == null ? "" : b.getPinyin();
            return pa.compareToIgnoreCase(pb);
        });
        String last = null;
        for (PyEntity entity : sorted) {
            String letter = letterOf(entity);
            if (!letter.equals(last)) {
                entityList.add(new LetterEntity(letter));
                last = letter;
            }
            entityList.add(entity);
        }
        notifyDataSetChanged();
    }

    /** Position of the header of a letter, or -1 if no entry starts with it. */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < entityList.size(); i++) {
            PyEntity entity = entityList.get(i);
            if (entity instanceof LetterEntity && ((LetterEntity) entity).letter.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isLetter(int position) {
        return entityList.get(position) instanceof LetterEntity;
    }

    @Override
    public int getItemViewType(int position) {
        return isLetter(position) ? TYPE_LETTER : TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PyEntity entity = entityList.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    public abstract VH onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public void onBindLetterHolder(VH holder, LetterEntity entity, int position) {
    }

    public abstract void onBindHolder(VH holder, PyEntity entity, int position);
}
