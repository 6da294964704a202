/*
 * Shows verification images in a grid, where each OVerifityApplyVo is either an add tile (isAdd)
 * or an image URL with a close icon. onCreateViewHolder inflates item_gallery and stores the
 * parent's context, and onBindViewHolder later uses that context to load images, so binding
 * depends on creation having run first. Taps on the add tile or on a close icon go to the
 * OnImageClickListener given at construction, together with the position the row had when it was
 * bound. When the adapter is attached to a GridLayoutManager, every item is set to fill one span.
 */
package com.mivevan.juancash.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivevan.juancash.GlideRequests
import com.mivevan.juancash.R
import com.mivevan.juancash.bean.verify.OVerifityApplyVo
import com.mivevan.juancash.util.common.imgload.LoadManager

/**
 * Адаптер последовательно заполняет список необходимыми элементами.
 */
class GalleryAdapter(
    verList: List<OVerifityApplyVo>,
    imageClickListener: OnImageClickListener,
    glideRequests: GlideRequests,
) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {
    //получаем контекст
    lateinit var context: Context

    /**
     * Kept as given and never changed here, so adding or removing items is up to the caller,
     * followed by a notify call.
     */
    private val verifyItems: List<OVerifityApplyVo>

    //объект класса-интерфейса
    val listener: OnImageClickListener
    private val glideRequests: GlideRequests


    /**
     * 初始化适配器
     */
    init {
        verifyItems = verList
        listener = imageClickListener
        this.glideRequests = glideRequests
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAdapter.GalleryViewHolder {
        //нициализируем разметку для отедльного элемента
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gallery, parent, false)
        // CENTER_CROP is set once per inflated view, so it stays in effect for every later bind of
        // that view, for add tiles and image rows alike.
        val image = view.findViewById<ImageView>(R.id.iv_content) //востанавливаем ImageView

        image.scaleType = ImageView.ScaleType.CENTER_CROP   //реализуем обрезание изображения

        // Must run before any onBindViewHolder, because reading the lateinit context before it is
        // assigned throws UninitializedPropertyAccessException.
        context = parent.context
        return GalleryViewHolder(view)
    }

    /**
     * Метод вывода данных
     */
    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {

        val verifyItem = verifyItems[position]
        val img = verifyItem.imageUrl

        // Close-icon visibility is set in both branches (GONE for the add tile, VISIBLE for an
        // image), so a recycled view doesn't keep the other state.
        if (verifyItem.isAdd) { // добавление изображения
            holder.itemView.findViewById<ImageView>(R.id.iv_content).setImageResource(R.mipmap.ic_gallery_add)
            holder.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            // The lambda captures position as of this bind, so the index reported is the one the
            // row had when it was last bound.
            holder.itemView.findViewById<ImageView>(R.id.iv_content)
                .setOnClickListener { view -> onAddClicked(position, view) }
        } else { // чтение изображения
            LoadManager.getInstance().glideLoadRequest(
                context,
                holder.itemView.findViewById<ImageView>(R.id.iv_content),
                img,
                glideRequests
            )
            holder.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE

            // Passes the item object along with its position, so the listener can identify the
            // deleted entry even if it doesn't look it up by index.
            holder.itemView.findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener { view -> onDeleteClicked(position, verifyItem, view) }
        }
    }

    /**
     * получения кол-ва элементов в списке RecyclerView
     */
    override fun getItemCount(): Int {
        return verifyItems.size
    }


    /**
     * интерфейс  для реализации взаимодействий с элементом
     */
    open interface OnImageClickListener {
        fun onAddClick(position: Int)

        fun onDeleteClick(position: Int, verifyItem: OVerifityApplyVo)
    }

    /**
     * Передают нажатия слушателю.
     */
    private fun onAddClicked(position: Int, v: View) {
        listener.onAddClick(position)
    }

    private fun onDeleteClicked(position: Int, verifyItem: OVerifityApplyVo, v: View) {
        listener.onDeleteClick(position, verifyItem)
    }

    /**
     * Класс хранитель данных для RecyclerView. При изменении и выводе данных
     * обращается сюда.
     */
    class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces the span lookup only if a GridLayoutManager is already set when the adapter is
     * attached; any other layout manager is left as it is.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Проверяем, является ли LayoutManager экземпляром GridLayoutManager
        val layoutManager = recyclerView.getLayoutManager()
        if (layoutManager is GridLayoutManager) {
            // Устанавливаем SpanSizeLookup
            layoutManager.setSpanSizeLookup(SingleSpanLookup())
        }
    }
    /**
     * Returns 1 for every position, so a grid with N spans holds N items per row; with 3 spans,
     * items 0–2 share the first row and item 3 starts the next.
     */
    class SingleSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Каждый элемент занимает 1 span
            return 1
        }
    }
}
